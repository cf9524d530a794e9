/*
 * No-argument callback; LogoActivity hands one to CommonChannel.showThirdFlashWithCallback.
 */
package com.mirolia.ul;

public interface ICallback {
    void doCallback();
}
