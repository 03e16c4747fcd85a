package com.bluelinelabs.conductor.rxlifecycle;

public final class R {}
