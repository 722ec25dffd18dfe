/*
 * Plain stand-in for the Highcharts options object (a chart renderer, not served here): a = the
 * chart options as a map parsed from the Highcharts JSON the code builds.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.HashMap;

public class HIOptions {

    public HashMap<String, Object> a;
}
