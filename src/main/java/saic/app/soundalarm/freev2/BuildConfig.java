package saic.app.soundalarm.freev2;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public final static boolean DEBUG = true;
}
