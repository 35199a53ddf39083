/*
 * Defines the callback through which the splash presenter stores the update state.
 */
package com.dalsaria.haqu.ui.splash;

/**
 * 开机界面接口.
 */
interface SplashContract {
    interface VersionCallback {
        void saveVersionUpdate(int state);
    }
}
