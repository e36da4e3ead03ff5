package com.cyleza.views;

/**
 * Package-private, so only types in com.cyleza.views can implement or reference it.
 */
interface OnRotateListener {
  void onRotate(float degree, float currentX, float currentY);
}
