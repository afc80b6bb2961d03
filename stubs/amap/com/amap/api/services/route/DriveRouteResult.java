// Stand-in for AMap's DriveRouteResult: a plain placeholder (this stand-in plans walking routes only).
package com.amap.api.services.route;

public class DriveRouteResult {
}
