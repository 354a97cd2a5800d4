/*
 * Holds one state's id and name; isSelected, false by default, drives StateAdapter's check icon.
 */
package com.selvitec.main.model

data class State(var stateId: Int, var stateName: String?, var isSelected: Boolean = false)
