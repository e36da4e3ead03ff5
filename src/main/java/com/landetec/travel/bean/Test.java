package com.landetec.travel.bean;

import android.test.AndroidTestCase;

/**
 * Description: 测试类
 */

public class Test extends AndroidTestCase {
}
