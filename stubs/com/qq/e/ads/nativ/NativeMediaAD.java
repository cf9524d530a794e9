package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubsupport.StubLoad;

/**
 * Stand-in for the GDT ad SDK (stubs/, not the real SDK): loadAD(count) answers onADLoaded
 * with count ads, or onNoAD.
 */
public class NativeMediaAD {
    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> adList);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADStatusChanged(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, AdError error);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * A successful load here always gives exactly count ads sharing this listener, while the real
     * SDK may return fewer.
     */
    public void loadAD(final int count) {
        new StubLoad(context, posId) {
            @Override
            protected void filled() {
                List<NativeMediaADData> ads = new ArrayList<NativeMediaADData>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeMediaADData(listener));
                }
                listener.onADLoaded(ads);
            }

            @Override
            protected void failed(boolean offline) {
                listener.onNoAD(AdError.of(offline));
            }
        }.start();
    }
}
