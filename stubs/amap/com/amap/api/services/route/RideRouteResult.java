// Stand-in for AMap's RideRouteResult: a plain placeholder (this stand-in plans walking routes only).
package com.amap.api.services.route;

public class RideRouteResult {
}
