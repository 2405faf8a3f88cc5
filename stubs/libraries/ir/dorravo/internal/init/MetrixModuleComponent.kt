// Stand-in for the SDK core's type of a module component, the kind MetrixInternals registers.
package ir.dorravo.internal.init

interface MetrixModuleComponent
