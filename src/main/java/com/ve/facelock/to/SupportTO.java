/*
 * Carries a single nullable Boolean flag, isPro, exposed both publicly and through accessors.
 */
package com.ve.facelock.to;

public class SupportTO {
    public Boolean isPro;
    public SupportTO ( Boolean isPro ) {
        this.isPro = isPro;
    }

    public Boolean getIsPro() {
        return isPro;
    }

    public void setIsPro(Boolean isPro) {
        this.isPro = isPro;
    }
}
