// Stand-in for IData from the maker's common library, which no registry serves.
package com.ailk.common.data;

import java.util.Map;

/**
 * 数据对象，键值对
 */
public interface IData extends Map<String, Object> {
}
