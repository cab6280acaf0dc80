package com.quasavex.picovrlib;

public final class R {
  private R() {
  }
}
