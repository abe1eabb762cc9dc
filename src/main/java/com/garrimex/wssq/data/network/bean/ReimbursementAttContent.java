/*
 * Declares an empty class with no fields or methods.
 */
package com.garrimex.wssq.data.network.bean;

public class ReimbursementAttContent {
}
