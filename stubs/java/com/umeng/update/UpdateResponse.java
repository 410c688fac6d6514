// Stand-in for the Umeng update SDK (the service is not rebuilt): the update details; the stand-in never has
// an update, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
}
