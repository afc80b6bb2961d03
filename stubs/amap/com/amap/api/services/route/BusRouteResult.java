// Stand-in for AMap's BusRouteResult: a plain placeholder (this stand-in plans walking routes only).
package com.amap.api.services.route;

public class BusRouteResult {
}
