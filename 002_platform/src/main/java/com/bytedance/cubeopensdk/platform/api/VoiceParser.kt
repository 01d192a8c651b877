package com.bytedance.cubeopensdk.platform.api

/**
 * Turns one voice semantic JSON string into a JSON array string for the web layer; in the example,
 * the slot's value object holds the search fields.
 */
interface VoiceParser {
    /**
     * @param jsonSemantic "common": {
     *     "action": "poi_search",
     *     "domain": "AMAP_POI",
     *     "pos": 0,
     *     "slots": [
     *         {
     *             "type": "AMAP_POI",
     *             "value": {
     *                 "type": "dispatch",
     *                 "bounds": "-1,-1;-1,-1",
     *                 "city_name": "",
     *                 "city_code": "",
     *                 "dev_addr": "...",
     *                 "location": "...",
     *                 "naviLocation": {
     *                     "x": "...",
     *                     "y": "..."
     *                 },
     *                 "adcode": "",
     *                 "poitype": "汽车服务;汽车维护/保养;汽车维修",
     *                 "addr": "...",
     *                 "name": "汽修店",
     *                 "keywords": "汽修店"
     *             }
     *         }
     *     ]
     * }
     *
     * @return json array string for web
     */
    fun parse(jsonSemantic: String): String
}
