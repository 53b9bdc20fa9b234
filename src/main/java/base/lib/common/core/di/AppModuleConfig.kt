/*
 * Declares one Koin module. Every get() is resolved by the constructor parameter's type from the
 * definitions in this module.
 */
package base.lib.common.core.di

import com.lf.wf.optimization.repo.DSFeedbackRepository
import com.lf.wf.optimization.repo.DSMainRepository
import com.lf.wf.optimization.repo.SplashRepository
import com.lf.wf.optimization.repo.datasource.DSRemoteDataSource
import com.lf.wf.optimization.viewmodel.FeedbackViewModelSY
import com.lf.wf.optimization.viewmodel.MainViewModelSY
import com.lf.wf.optimization.viewmodel.SplashViewModelSY
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** Koin modules: the data source, the repositories and the view models. */
object AppModuleConfig {
    private val appModule = module {
        // single keeps one shared instance for the app's lifetime, while viewModel gives each
        // ViewModel owner its own instance, which is cleared along with that owner.
        single { DSRemoteDataSource() }
        single { DSMainRepository(get()) }
        single { DSFeedbackRepository(get()) }
        single { SplashRepository(get()) }
        viewModel { MainViewModelSY(get()) }
        viewModel { SplashViewModelSY(get()) }
        viewModel { FeedbackViewModelSY(get()) }
    }

    fun getAppModules(): List<Module> = listOf(appModule)
}
