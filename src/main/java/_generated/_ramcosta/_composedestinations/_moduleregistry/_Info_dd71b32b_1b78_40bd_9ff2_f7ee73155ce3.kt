/*
 * Runtime-visible annotation describing one module: its package, name, whether it has a nav-args
 * package, its top-level graph names and its destination result entries, with both arrays empty by
 * default.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@Retention(AnnotationRetention.RUNTIME)
internal annotation class `_Info_dd71b32b_1b78_40bd_9ff2_f7ee73155ce3`(
  val packageName: String,
  val moduleName: String,
  val hasNavArgsPackage: Boolean,
  val topLevelGraphs: Array<String> = [],
  val typeResults: Array<`_Destination_Result_Info_dd71b32b_1b78_40bd_9ff2_f7ee73155ce3`> = [],
)
