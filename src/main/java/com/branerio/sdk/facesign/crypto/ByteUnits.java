/*
 * Byte-size constants in powers of 1024 (KB = 1024, MB = 1024 KB, GB = 1024 MB), plus a
 * source-only marker annotation.
 */
package com.branerio.sdk.facesign.crypto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字节单位
 */
public final class ByteUnits {

  @Retention(RetentionPolicy.SOURCE)
  public @interface SourceOnly {
  }

  public static final int BYTE = 1;
  public static final int KB = 1024;
  public static final int MB = 1048576;
  public static final int GB = 1073741824;
}
