/*
 * Holds what ResponseParser found: a kind code, the parsed data object and a message. The code
 * stays 0 and the message empty until they are set.
 */
package com.quararex.client.book.model;

public final class ParseResult {
    private int code = 0;
    private Object data;
    private String message = "";

    public int getCode(){
        return code;
    }
    public void setResult(int code,Object data){
        this.code=code;
        this.data=data;
    }
    public void setMessage(String message){
        this.message=message;
    }
    public Object getData(){
        return this.data;
    }
    public String getMessage(){
        return this.message;
    }
}
