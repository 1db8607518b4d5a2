// Stand-in for two minified library observer types.
package f

class e_2

class h_2
