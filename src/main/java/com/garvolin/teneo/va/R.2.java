package com.garvolin.teneo.va;

public final class R {
}
