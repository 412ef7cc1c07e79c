// Stand-in for Play Services Vision's Barcode: one decoded barcode; displayValue is its text as
// shown to the user (the decoding itself is done elsewhere, with zxing).
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String displayValue;
}
