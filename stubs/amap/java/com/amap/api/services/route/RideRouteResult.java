// Stand-in for AMap search's RideRouteResult (com.amap.api.services.route): the real search SDK asks Gaode's servers, which cannot be reached here; the stand-in searches only drive routes, so it only names the listener's parameter.
package com.amap.api.services.route;

public class RideRouteResult {
}
