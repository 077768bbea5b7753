/*
 * Request parameter type for brand summaries; it adds no fields to its base.
 */
package com.jalsalia.hhcws.material.model;

import com.synerel.sdk.api.NewApiParam;

public class BrandSummaryParam extends NewApiParam {
}
