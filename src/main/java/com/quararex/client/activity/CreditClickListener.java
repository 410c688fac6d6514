/*
 * Click handler that hands navigation back to the credit activity's goBack method.
 */
package com.quararex.client.activity;

import android.view.View;

final class CreditClickListener
    implements android.view.View.OnClickListener
{

    final CreditActivity activity;

    CreditClickListener(CreditActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.goBack();
    }
}
