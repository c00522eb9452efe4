// Stand-in for the vivo push SDK (a device service that is not on this machine); called members only.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
