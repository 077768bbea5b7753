// Stand-in for the Baidu location SDK's listener (com.baidu.location, not served): receives each location fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
