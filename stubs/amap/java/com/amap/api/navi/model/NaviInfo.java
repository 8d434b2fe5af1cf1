// Stand-in for AMap navigation's NaviInfo (com.amap.api.navi.model): the real navigation engine is native ARM code that cannot run here.
package com.amap.api.navi.model;

public class NaviInfo {

    private final int iconType;
    private final String nextRoadName;
    private final int curStepRetainDistance;
    private final int pathRetainDistance;
    private final int pathRetainTime;

    public NaviInfo(int iconType, String nextRoadName, int curStepRetainDistance, int pathRetainDistance, int pathRetainTime) {
        this.iconType = iconType;
        this.nextRoadName = nextRoadName;
        this.curStepRetainDistance = curStepRetainDistance;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    public int getIconType() {
        return iconType;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    /** Metres to the next manoeuvre. */
    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    /** Metres to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    /** Seconds to the destination. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }
}
