package com.landetec.travel.bean;

/**
 * Description: 目的地拼团
 */

public class CityPintuan {
}
