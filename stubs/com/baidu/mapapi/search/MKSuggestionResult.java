// Stand-in for the Baidu map SDK's MKSuggestionResult: named in MKSearchListener only; the stand-in search never gives one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
