/*
 * Declares a type that is built from a remote data source but has no body or members.
 */
package com.lf.wf.optimization.repo

import com.lf.wf.optimization.repo.datasource.DSRemoteDataSource

class SplashRepository(splashDSRemoteDataSource: DSRemoteDataSource)
