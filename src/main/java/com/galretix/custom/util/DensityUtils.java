package com.galretix.custom.util;

/**
 * dp 换算，同 DisplayUtil。
 */
public class DensityUtils extends DisplayUtil {
}
