/*
 * Declares a class that has no fields, constructors or methods.
 */
package com.ms.chebixia.shop.ui.fragment;

public class ClassNameFragment {
}
