/*
 * Declares a view model built from a SplashRepository, with no members of its own.
 */
package com.lf.wf.optimization.viewmodel

import com.lf.wf.optimization.viewmodel.base.SYBaseViewModel
import com.lf.wf.optimization.repo.SplashRepository

class SplashViewModelSY (DSSplashRepository: SplashRepository): SYBaseViewModel(){
}
