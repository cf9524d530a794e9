package stubsupport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in helper shared by the ad SDK stand-ins in stubs/ (not a real SDK): one ad load,
 * answered on the main looper. It fills when the device reports a connected network and the
 * ad unit id is not empty; otherwise it fails, telling whether the network was the cause.
 */
public abstract class StubLoad implements Runnable {
    private final Context context;
    private final String unitId;

    protected StubLoad(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public final void start() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public final void run() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            failed(true);
        } else if (unitId == null || unitId.isEmpty()) {
            failed(false);
        } else {
            filled();
        }
    }

    protected abstract void filled();

    protected abstract void failed(boolean offline);
}
