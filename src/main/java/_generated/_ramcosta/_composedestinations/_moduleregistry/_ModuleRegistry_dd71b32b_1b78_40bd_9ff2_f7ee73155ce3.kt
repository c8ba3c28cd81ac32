/*
 * Object with no members that carries the module annotation, whose RUNTIME retention keeps these
 * values readable by reflection.
 */
package _generated._ramcosta._composedestinations._moduleregistry

@`_Info_dd71b32b_1b78_40bd_9ff2_f7ee73155ce3`(
  packageName = "com.ramcosta.composedestinations.generated",
  moduleName = "",
  hasNavArgsPackage = true,
  topLevelGraphs = ["LogisticsLocationDetailsGraph","RootNavGraph"],
  typeResults = [],
)
internal object `_ModuleRegistry_dd71b32b_1b78_40bd_9ff2_f7ee73155ce3`
