// Stand-in for a minified library map.
package w

class t<K, V> : HashMap<K, V>()
