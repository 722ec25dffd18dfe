/*
 * Plain stand-in for the Highcharts options object (a chart renderer, not served here), under the
 * name the code uses (com.highsoft.highcharts.a.a.cu): a = the chart options as a map parsed from
 * the Highcharts JSON the code builds.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.HashMap;

public class HIOptions {

    public HashMap<String, Object> a;
}
