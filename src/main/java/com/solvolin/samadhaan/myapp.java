/*
 * Stores the running Application in static fields at startup, so code without a Context can reach
 * it through getInstance or context.
 */
package com.solvolin.samadhaan;

import android.app.Application;
import android.content.Context;

public class myapp  extends Application {
    public static myapp instance;
    public static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
    }

    public static myapp getInstance() {
        return instance;
    }
}
