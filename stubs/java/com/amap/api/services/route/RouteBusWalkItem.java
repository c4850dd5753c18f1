// Stand-in for the AMap search SDK's RouteBusWalkItem (served only in a newer version): the walk leg of a bus step.
package com.amap.api.services.route;

public class RouteBusWalkItem extends WalkPath {
}
