/*
 * One array identifier, 0x7f010000: package byte 0x7f, type byte 01, entry 0.
 */
package com.garvolin.teneo.va;

public final class R$array {
    public static final int environments = 0x7f010000;
}
