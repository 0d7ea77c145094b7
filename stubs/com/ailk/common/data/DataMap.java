// Stand-in for DataMap from the maker's common library, which no registry serves.
package com.ailk.common.data;

import java.util.HashMap;

/**
 * 基于HashMap的数据对象
 */
public class DataMap extends HashMap<String, Object> implements IData {
}
