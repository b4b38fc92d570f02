package com.ralrinex.yjy.cache;

public final class R {
}
