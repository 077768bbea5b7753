/*
 * Implemented by hosts that report the tracked page currently shown and its page stack.
 */
package com.jalsalia.hhcws.statisticsv2;

public interface CpPageContainer {
    CpPageV2 getCurrentPage();

    CpPageV2.Stack getCurrentPageStack();
}
