// Stand-in for the Geetest one-key login custom view click callback (the sign-in service is not rebuilt).
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
