package app.core.common.common.entity.core

/** One row of the cooling scan: a running item, done once it has been cooled. */
class CpuItem(var title: String, var isDone: Boolean = false)
