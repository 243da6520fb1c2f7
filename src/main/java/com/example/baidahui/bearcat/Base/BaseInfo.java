/*
 * Empty Serializable base, so data beans that extend it can be serialized.
 */
package com.example.baidahui.bearcat.Base;

import java.io.Serializable;

public class BaseInfo implements Serializable{
}
