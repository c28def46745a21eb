/*
 * Single-method callback through which a fragment is told to build its list.
 */
package com.lanbevio.inter;

public interface FragmentInitList {
	
	void initList();
}
