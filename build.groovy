// Android build step, run by gmavenplus in the initialize phase: resolves the AARs of android-deps.txt,
// puts their jars on the class path, merges their manifests into ours, runs Debian's aapt (resources and
// the libraries' R classes) and writes the properties Robolectric reads.
import org.apache.maven.model.Dependency
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactRequest

def base = project.basedir, out = new File(project.build.directory), pkg = 'com.obsatec.belvonia'
def requests = new File(base, 'android-deps.txt').readLines().findAll { it && !it.startsWith('#') }.collect {
    def p = it.split(':')
    new ArtifactRequest(new DefaultArtifact(p[0], p[1], p.size() > 3 ? p[2] : 'jar', p[-1]), project.remoteProjectRepositories, null)
}
def jars = [], aars = []
session.container.lookup(RepositorySystem).resolveArtifacts(session.repositorySession, requests)*.artifact.each { a ->
    if (a.extension != 'aar') { jars << a.file; return }
    def dir = new File(out, "aars/$a.groupId.$a.artifactId")
    def res = new File(dir, 'res')
    if (!dir.exists()) ant.unzip(src: a.file, dest: dir)
    if (res.exists() && !new File(dir, 'fixed').exists()) {
        // aapt v1 with the API 29 framework reads neither these folders nor these forms
        new File(dir, 'fixed').text = ''
        res.eachDir { def v = it.name =~ /-v(\d+)$/; if (v.find() && v.group(1).toInteger() >= 30) it.deleteDir() }
        res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml')) f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
        }
    }
    aars << dir
    jars << new File(dir, 'classes.jar')
    jars.addAll(new File(dir, 'libs').listFiles() ?: [])
}
jars.findAll { it.exists() }.eachWithIndex { f, i ->
    project.model.addDependency(new Dependency(groupId: 'aar', artifactId: "lib$i", version: '1', scope: 'system', systemPath: f.path))
}
project.setResolvedArtifacts(null)
project.setDependencyArtifacts(null)

// Manifest merge: the libraries' permissions and application components join ours
def perms = [], parts = [], packages = []
aars.each { dir ->
    def m = new File(dir, 'AndroidManifest.xml').text
    if (new File(dir, 'R.txt').length() > 0) packages << (m =~ /package="([^"]+)"/)[0][1]
    perms.addAll(m.findAll(/(?s)<(?:uses-)?permission\b[^>]*\/>/))
    def app = m =~ /(?s)<application\b[^>]*>(.*?)<\/application>/
    if (app.find()) parts << app.group(1)
}
// A component that several libraries declare (Firebase's ComponentDiscoveryService) becomes one, with all their meta-data
def components = [:]
(parts.join('\n') =~ /(?s)<(\w[\w-]*)\b([^>]*?)(?:\/>|>(.*?)<\/\1>)/).each { all, tag, attrs, inner ->
    def name = tag + ((attrs =~ /android:name="([^"]+)"/).with { it.find() ? it.group(1) : attrs })
    if (components[name]) components[name][2] += inner ?: '' else components[name] = [tag, attrs, inner ?: '']
}
def manifest = new File(out, 'AndroidManifest.xml')
manifest.text = new File(base, 'src/main/AndroidManifest.xml').text
        .replace('<application', perms.unique().join('\n') + '\n<application')
        .replace('</application>', components.values().collect { t, a, i -> "<$t$a>$i</$t>" }.join('\n') + '</application>').replace('${applicationId}', pkg)

def gen = new File(out, 'generated-sources/r'), table = new File(out, 'resources.ap_'), assets = new File(base, 'src/main/assets')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-A', assets.path, '-J', gen.path, '-F', table.path,
           '--extra-packages', packages.join(':'), '-S', 'src/main/res'] + aars.findAll { new File(it, 'res').exists() }.collectMany { ['-S', "$it/res"] }
def proc = cmd.execute(null, base)
proc.waitForProcessOutput(System.out, System.err)
if (proc.exitValue()) throw new IllegalStateException('aapt failed')
// The app's R.java in src/main/java stays, with its ids pinned by res/values/public.xml
new File(gen, pkg.replace('.', '/') + '/R.java').delete()
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)

def config = new File(out, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=$manifest\nandroid_resource_apk=$table\nandroid_merged_assets=$assets\nandroid_custom_package=$pkg\n"
