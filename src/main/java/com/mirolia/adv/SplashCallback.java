/*
 * Serializable splash callback with no-op removal and init-success hooks to override.
 */
package com.mirolia.adv;

import java.io.Serializable;

public abstract class SplashCallback implements Serializable{
    public void splashRemove() {}
    public void splashInitSus() {}
}
