/*
 * Gson type token that keeps the ArrayList<DrivingSchool> element type for deserialization.
 */
package com.symetra.rtoexamingujarati.screen.activity

import com.google.gson.reflect.TypeToken
import com.symetra.rtoexamingujarati.model.DrivingSchool

class DrivingSchoolListToken : TypeToken<ArrayList<DrivingSchool>>()
