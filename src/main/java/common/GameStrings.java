/*
 * Holds the game's user-facing text as one constant table of strings, grouped into four rows with
 * one language per row. Code reaches an entry by indexing first the row and then the position
 * inside it. Each position stands for one message, such as a menu label, a help page, a result
 * banner or a score heading. Nothing is computed or changed at run time; the whole table is built
 * once as a constant when the interface is first initialized.
 */
package common;

/**
 * Declares no methods, only a constant, so a class that implements the interface can name
 * localizedStrings directly without qualifying it. Other code can also reach it as
 * GameStrings.localizedStrings.
 */
public interface GameStrings {

	/**
	 * An interface field is implicitly public, static and final, so the written final repeats what
	 * the language already applies. Final fixes only the reference to the outer array; the inner
	 * arrays and their elements can still be reassigned by any code that can see the field.
	 * Messages are picked by position, so inserting or removing an entry in the middle of a row
	 * moves every later entry in that row to a new index. The long help texts are built with +
	 * from literals, so each one takes a single slot, and the \t and \n characters inside it stay
	 * part of that one string.
	 */
	final String[][] localizedStrings = {{
			"绝对谜题豪华版",
			"使用方向键或数字2、8来选择菜单. 选择导航中心键为左软键或5. 按下右软件能退出游戏。",
			"选择光标点击到有两个或两个以上相同颜色的砖块来消除它们. \n你的目标是尽可能消除更多的砖块. \t"
			+"无限模式:"
			+"在有限的时间内尽可能消除更大面积的砖块 ,这样做能获取额外时间. 清除的砖块将被新砖块的取代.\t "
			+"控制:使用导航键或数字键的2、6、 8和4来移动光标,用中心键或5来确定. \t"
			+"菜单:按下右软键进入暂停菜单. 使用方向键或数字2、8来选择菜单. 选择一种选项需要使用导航中心键,左软键或5键.\t "
			+"闪烁砖块:\n它们在某些时候会周期性地变化每个颜色. 你应懂得妥善运用此规律. \n\n连击时刻:成功清除三个或更多的砖块,可进入连击时刻,此时你的分数会加倍!",

			"利用可选用的道具排成一组使得激光通过各种不同的传感器. 每一道具都有不同的功能:镜子,分光镜等.\t只有正常模式, 你可进入高分榜. 级别是不许选择的. \t"
			+"在左边菜单选择每一件道具,然后把它放到合适位置.你可根据不同需求来旋转高亮的道具来. \t"
			+"灯光开关:\n在某些级别你拥有一个灯光开关. 一旦你把道具放下你可打开开关,来确定你是否通过! \t"
			+"保持警惕,炸弹是很危险的! 如果激光束通过炸弹,此等级你必须重新开始. \t"
			+"控制:\n使用导航键或数字键的2、6、8、4移动光标. 按1直接挑选道具. 用导航中心键或5来放下道具,7和9用来旋转.\t "
			+"菜单:\n按下右软键进入暂停菜单. 使用方向键或数字2、8来选择. 选择一个选选项需用导航中心键,左软键或5键."
			,
			
			"你的主要目标是引导主要砖块通过出口. 轮流移动其他砖块以清空障碍. \n"
			+"首先考虑:移动的次数将会影响你的得分! 完成一个级别的次数是20或少于20次,你会得到奖金. \t"
			+"随机模式:\n为了有趣你可以玩任何一个等级. 这种模式将不影响高分榜,同样包括级别的选择. 只有难度一般、继续的游戏才有符合条件. \t"
			+"控制:使用方向键或数字键的2、6、8、4移动光标. 用左软键按钮或5来选择或不选. \t"
			+"菜单:按下右软键进入暂停菜单. 使用方向键或数字2、8来选择. 选择一种选项用确定按钮,左软键或5键."

			,

			"清除", "正常模式", "无限模式", "砖块", "Light Up","新游戏", "转换语言",
			"你赢了！","游戏结束！", "好的", "返回", "帮助", "请稍后...", "继续游戏", "再试一次",
			"级别", "TRY HARDER!", "非常好！", "好吧!", "不错!",

			"得分", "总计：", " SEC.", "MOV", "移动次数", "总共移动次数", "Level Completed",

			"游戏", "设置", "退出", "好的", "继续", "等级\n", "随机模式", "暂停", "级别重新开始",
			"退出至主菜单",

			"好的", "声音", "设置声音开", "设置声音关",

			"语言", "西班牙语", "中文", "德语", "法语",

			"Exit Reached!", "你确信吗?", "是的，退出\n", "不,不想退出", "高分榜",

			"", "请出入你的名字", "关于", "声音开", "声音关", "Mine hit!", "解决", "60秒奖励:", "连击模式!"
			,"消除", "砖块",

			"尽快引导激光束通向接受体!",
			"每5级你将会获得一个光束转换器。一旦你把它放下，你可看看你是否通过了!",
			"The color mixer crystal can add colors to create new ones. Experiment and see the results!",

			"尽可能用最少的移动次数而使橙色方块出去,",
			"有些级别有绿色和黄色两大块,每个都有自己的出口。将他们都运送到出口才算完整这一级别。"
			,"移砖块", "消砖块", "激光束", "级别", "得分", "名字", "奖励：", "当前游戏将被中止. 你想继续?",
			"是的", "No"}, {
			"绝对谜题豪华版",
			"Utiliza los botones de dirección o los números 2 y 8 para navegar los menús. Selecciona una opción presionando el botón de acción, el botón de selección izquierdo o 5. Presiona la tecla de selección derecha para salir del juego.",
			"Haz click con el cursor en 2 o más fichas del mismo color para eliminarlas.\nElimina la mayor cantidad posible de fichas.\t"
			+"Modo Infinito:\nElimina el número indicado de fichas en el tiempo dado, y así ganar más tiempo. Las fichas eliminadas serán reemplazadas por nuevas.\t"
			+"Controles:\n Utiliza los botones de direcciòn o lo números 2, 6, 8 y 4 para mover el cursor y el botón de acción o 5 para hacer click.\t"
			+"Menús:\nPresiona el botón de selección derecho para entrar al menú de pausa. Utiliza los botones de dirección o los números 2 y 8 para navergar los menús y el botón de acción, el botón de selección izquierdo o 5 para seleccionar una opción .\t"
			+"Fichas cambiantes:\nPasan por todos los colores uno a la vez. Úsalas sabiamente.\nTiempo de Combo:\nElimina grupos de tres o más fichas en sucesión para activarlo y multiplicar tu puntuación!"

			,

			"Utiliza las piezas disponibles para que el rayo toque los sensores. Cada pieza tiene una función específica.\t"
			+"Selecciona una pieza en el menú de la izquierda y colócala en el tablero. Puedes rotar las piezas de ser necesario.\t"
			+"Interruptor:\nAlgunos niveles tienen un interruptor ¡Enciéndelo una vez que hayas acomodado tus piezas para ver el resultado!"
			+"\t¡Estate atento! ¡Las bombas son muy peligrosas! Si el láser toca una bomba tendrás que volver a empezar el nivel.\t"
			+"Sólo jugando normalmente y continuando se puede anotar. La selección manual de niveles no lo permite.\t"+"Controles:\nUtiliza las teclas de dirección o las teclas numéricas 2, 6, 8 y 4 para mover el cursor. Presiona 1 para ir directamente a la selección de piezas. Utiliza el botón de acción o 5 para levantar y colocar una pieza y 7 y 9 para girarla. "+"Menus:\nPresiona el botón de selección derecho para entrar al menú de pausa. Usa las teclas de dirección o los números 2 y 8 para navegar. Puedes seleccionar una opción utilizando el botón de acción, el botón de selección izquierdo o 5."

			,

			"Tu objetivo es atravesar la zona de salida con las pieza o piezas principales. Mueve las piezas en turnos para abrir un camino.\nMedita cada paso: el número de movimientos realizados se refleja en tu puntación.\tComplete a level in 20 moves or less and you will receive a bonus. "
			+"Modo Aleatorio:\n Juega un nivel cualquiera sólo por diversión. Este modo no se refleja en la tabla de puntuación, al igual que la selección manual de niveles. Solo jugando normalmente y continuando se puede anotar.\t"
			+"Controles:\nUtiliza las teclas de dirección o las teclas numéricas 2, 6, 8 y 4 para mover el cursor y el botón de acción o 5 para seleccionar y deseleccionar.\t"+"Menú:\nPresiona el botón de selección derecho para entrar al menú de pausa. Utiliza las teclas de dirección o las teclas numéricas 2 y 8 para navegar. Selecciona con el botón de acción, el botón de selección izquierdo o 5."
			
			,

			"清除", "Modo normal", "Modo Infinito", "砖块", "Light Up","Juego nuevo", "Cambiar el idioma",
			"¡HAS GANADO!","¡PERDISTE!", "好的", "Volver", "Ayuda", "Espere, por favor...", "Continuar juego", "Intenta otra vez",
			"NIVEL", "¡ESFUERZATE!", "¡MUY BIEN!", "¡BUENISIMO!", "¡EXCELENTE!",

			"PUNTOS", "总计：", " SEG.", "MOV", "MOVIDAS", "T. MOVIDAS", "Nivel Completado",

			"Jugar", "Configuración", "Salir", "好的", "Próximo", "Nivel", "Modo aleatorio", "Pausa", "Reiniciar nivel",
			"Salir al menú",

			"好的", "Sonido", "Activar sonido", "Desactivar sonido",

			"Idioma", "西班牙语", "中文", "德语", "法语",

			"¡Salida Alcanzada!", "¿Estás seguro?", "Si, salir", "No, quedarse", "Puntuaciones",

			"", "Ingresa tu nombre", "Acerca de", "Sonido: Si", "Sonido: No", "¡Mina activada!", "Tiempo: ",

			"60秒奖励:", "¡MODO COMBO!" , "Listo ", " fichas en ",

			"Guía el rayo al receptor tan rápido como puedas.", "Cada cinco niveles aparece un interruptor. Préndelo una vez que tengas todo armado para ver como te fue.", "El cristal mezclador suma colores creando nuevos ¡Experimenta para ver los resultados!",

			"Lleva el bloque verde a las salida en el menor número de movidas posible", "Algunos niveles tienen dos bloques principales, uno amarillo y otro verde, con sus propias salidas. Ambos tienen que estar en sus salidas para terminar el nivel."

			,

			"Jugar Blockers", "Jugar Clear Out", "Jugar Light Up",

			"NIV.","PTS.","NOM",

			"奖励：", "El juego actual se perderá. ¿Continuar?", "Si", "No"},
			{
			"绝对谜题豪华版",
			"Drücke die Pfeiltasten oder 2 und 8, um in den Menüs zu navigieren. Optionen können mit der Aktionstaste, der linken Softtaste oder mit 5 ausgewählt werden. Mit der rechten Softtaste wird das Spiel beendet.",
			"Mit dem Cursor auf eine Gruppe aus zwei oder mehr Blöcken derselben Farbe klicken, um sie zu löschen.\nDas Ziel besteht darin, so viele Blöcke wie möglich zu löschen.\t"
			+"Endlos Modus:\nSo viele Quadrate wie angegeben in der vorgesehenen Zeit löschen. Dadurch gewinnst du Extrazeit. Gelöschte Blöcke werden durch neue ersetzt.\t"
			+"Steuerung:\nMit den Pfeiltasten oder den Zahlentasten 2, 6 8 und 4 den Cursor bewegen; mit der Aktionstaste oder 5 klicken.\t"
			+"Menüs:\nMit der rechten Softtaste das Pausenmenü öffnen. Drücke die Pfeiltasten oder 2 und 8, um in den Menüs zu navigieren. Optionen können mit der Aktionstaste, der linken Softtaste oder 5 ausgewählt werden.\t"
			+"Blinkende Blöcke:\nSie blinken jeweils einmal in einer Farbe auf.  Setze diese Blöcke klug ein.\nCombo-Zeit:\nWenn du Gruppen von mindestens drei Blöcken nacheinander löschst, kommst du zur Combo-Zeit und kannst deine Punkte vervielfachen!"
			
			,

			"Ordne die verfügbaren Teile so an, dass der Laserstrahl durch die verschiedenen Sensoren geht. Jedes Teil hat eine eigene Funktion:  Spiegel, Verteiler usw.\t"
			+"Nur wenn du 'normal' spielst, kannst du mit aufeinander folgenden Spielen Punkte bekommen. Bei einer Level-Auswahl ist das nicht möglich.\t"
			+"Wähle jedes Teil im linken Menü aus und lege es auf dem Spielfeld ab. Du kannst markierte Teile drehen, um deine Strategie zu verbessern.\t"
			+"Lichtschalter:\nEinige Levels haben einen Lichtschalter. Wenn du alle Teile abgelegt hast, kannst du ihn einschalten. Du siehst dann, ob du weitergekommen bist.\t"
			+"Vorsicht! Die Bomben sind sehr gefährlich! Wenn der Laserstrahl durch eine Bombe geht, musst du den Level erneut starten.\t"
			+"Steuerung:\nMit den Pfeiltasten oder den Zahlentasten 2, 6, 8 und 4 den Cursor bewegen. Mit 1 ein Teil direkt auswählen. Mit der Aktionstaste oder 5 ein Teil aufnehmen und ablegen, mit 7 und 9 das Teil beim Aufnehmen drehen.\t"
			+"Menüs:\nMit der rechten Softtaste das Pausenmenü öffnen. Zum Navigieren die Pfeiltasten oder 2 und 8 drücken. Optionen können mit der Aktionstaste, der linken Softtaste oder 5 ausgewählt werden."
			,

			"Ziel ist es, den Hauptblock oder die Blöcke durch den Ausgang zu führen. Bewege die anderen Blöcke abwechselnd und mache den Weg frei.\nHandle vorausschauend: die Anzahl der Züge wirkt sich auf die Punktzahl aus!\tGewinnst du den Level mit 20 oder weniger Zuegen, erhaeltst du einen Bonus.\t"
			+"Zufallsmodus:\n Du kannst sämtliche Levels spielen, just for fun! In diesem Modus gibt es keine Punkte, das gilt auch für die Level-Auswahl. Dies geht nur bei normalen, aufeinander folgenden Spielen.\t"
			+"Steuerung:\nMit den Pfeiltasten oder den Zahlentasten 2, 6, 8 und 4 den Cursor bewegen.\nU Für eine Aus- und Abwahl die Aktionstaste oder 5 verwenden.\t"
			+"Menüs:\nMit der rechten Softtaste das Pausenmenü öffnen. Zum Navigieren die Pfeiltasten oder 2 und 8 drücken. Optionen können mit der Aktionstaste, der linken Softtaste oder 5 ausgewählt werden."
			
			,

			"清除", "Normaler Modus", "Endlos Modus", "砖块", "Light Up", "Neues spiel", "Sprache", "SIE GEWINNEN!",
			"SPIEL VORBEI!", "好的", "Zurück", "Hilfe", "Bitte warten..", "Spiel fortsetzen", "Noch einmal",
			"SZENE", "STRENG DICH AN!", "NICHT SCHLECHT!", "好的!", "HERVORRAGEND!",

			"PUNKTE", "总计：", "秒", "ZG", "ZÜGE", "ZÜGE GESAMT", "Level geschafft",

			"Spiel", "Einstellungen", "Ende", "好的", "Weiter", "Szene", "Zufallsmodus", "暂停", "Level Neustart",
			"Zum Menü",

			"好的", "Ton", "Ton einschalten", "Ton aus lassen",

			"Sprache", "西班牙语", "中文", "德语", "法语",

			"Ausgang erreicht!", "Sind Sie sicher?", "Ja, beenden", "Nein, nicht beenden", "Punkte",

			"", "Dein Name?", "信息", "Ton ein", "Ton aus", "Auf Mine getroffen!","Gelöst in ", "60秒奖励:"
			, "COMBO-Modus!","", " blöcke in ",


			"Führe den Laserstrahl so schnell wie möglich zum Empfänger!",
			"Alle fünf Level gibt es einen Lichtschalter. Wenn du alle Teile abgelegt hast, " +
					"kannst du ihn einschalten. Du siehst dann, ob du weitergekommen bist!",

					"Das Farbmischerkristall kann Farben hinzufügen und so neue Farben erzeugen. " +
							"Probier`s aus und du siehst, was bei rauskommt!",

							"Bewege den orangefarbenen Block in so wenig Zügen wie möglich zum Ausgang!",

							"Einige Level haben zwei Hauptblöcke (grün und gelb), jeder Block hat einen eigenen " +
									"Ausgang. Zum Beenden des Levels müssen sich beide Blöcke an ihrem Ausgang befinden."
		
			,

			"Blockers spielen", "Clear Out spielen", "Light Up spielen",

			"级别","PUNKT","名字",

			"奖励：", "Das aktuelle Spiel wir abgebrochen. Weiter?", "Ja", "Nein"},
			{
			"绝对谜题豪华版",
			"Utilisez les flèches ou 2 et 8 pour naviguer dans les menus. Sélectionnez une option avec la touche action, gauche ou 5. Appuyez sur droite pour sortir du jeu.",
			"Cliquez avec le curseur sur deux blocs ou plus de même couleur pour les effacer.\nEffacez autant de carrés que possible.\t"
			+"Mode infini:\nEffacez le nombre de carrés indiqué dans le temps donné. Ceci vous donnera plus de temps. Les blocs effacés seront remplacés.\t"
			+"Commandes:\nUtilisez les flèches ou 2, 6, 8 et 4 pour déplacer le curseur et utilisez le bouton action ou 5 pour cliquer.\t"
			+"Menus:\nAppuyez sur la touche droite pour pauser. Utilisez les flèches ou 2 et 8 pour naviguer dans les menus. Sélectionner une option avec le bouton action, gauche ou 5.\t"
			+"Blocs clignotant:\nIls passent par une couleur à la fois. A bien utiliser.\nTemps Combi:\nEffacez trois blocs ou plus successivement pour entrer dans le Temps Combi et multiplier votre score!"
			
			,

			"Utilisez les pièces disponibles pour que le rayon laser puisse passer à travers tous les différents capteurs. Chaque pièce a une fonc. différente: miroir, séparateur, etc.\t"
			+"Les meilleurs scores sont obtenus avec les jeux normaux et continus. Pas permis par sélect. niveau.\t"
			+"Sélec. les pièces du menu gauche et placez sur le tableau. Pivotez les pièces choisies pour ajuster votre stratégie.\t"
			+"Eclairage:\nCertains niveaux ont un éclairage. Allumez après avoir posé les pièces pour voir si vous êtes passé!\t"
			+"Faites très attention aux bombes ! Si le rayon laser passe dans une bombe vous devez recommencer le niveau.\t"
			+"Commandes:\nUtilisez les flèches ou 2, 6, 8 et 4 pour déplacer le curseur. Sélect. une pièce direct. avec 1. Utilisez le bouton action ou 5 pour ramasser et poser une pièce et 7 et 9 pour la faire pivoter.\t"
			+"Menus:\nAppuyez sur la touche droite pour pauser. Utilisez les flèches ou 2 et 8 pour naviguer. Sélect. une option avec le bouton action, la touche gauche ou 5."
			
			,

			"Conduisez le ou les blocs principaux dans la zone de sortie. Déplacez les autres blocs et dégagez la voie.\nRéfléchissez: le nombre de coups sera reflété dans votre score! Completez un niveau en 20 mouvments et vous obtiendrez un bonus.\t"
			+"Mode Hasard:\n Jouez les niveaux au hasard. Ce mode n'apparaît pas dans les meilleurs scores, idem pour sélection niveau. Uniquement pour jeux normaux et continus.\t"
			+"Commandes:\nUtilisez les flèches ou 2, 6, 8 et 4 pour déplacer le curseur. .\nUtilisez action ou 5 pour sélect. et désélectionner.\t"
			+"Menus:\nAppuyez sur la touche droite pour pauser. Utilisez les flèches ou 2 et 8 pour naviguer. Sélect. une option avec le bouton action, la touche gauche ou 5."
			
			,

			"清除", "Mode normal", "Mode infini", "砖块", "Light Up", "Nouvelle partie", "Langue", "VOUS GAGNEZ!",
			"JEU TERMINÉ!", "好的", "Retour", "Aide", "Attendez S.U.P", "Continuer Jeu", "Jouer à nouveau", "NIVEAU",
			"TU PEUT MIEUX!", "PAS MAL!", "超级!", "不错!",

			"得分", "总计：", " SEC.", "C", "COUPS", "TOTAL COUPS", "Niveau terminé",

			"Jouer", "配置", "Sortie", "好的", "Suivant", "Niveau", "Mode Hasard", "暂停", "Recomm. niveau",
			"Retour au menu",

			"好的", "Son", "Activer son", "Désactiver son",

			"Langue", "西班牙语", "中文", "德语", "法语",

			"Sortie atteinte!", "¿Es-tu sûr?", "Oui, sortir", "Non, rester", "Meilleurs scores",

			"", "Saisir votre nom", "A propos", "Son activé", "Son désactivé", "Mine touchée!", "Résolu en ",
			"奖励：60秒", "连击！", "", " blocs en ",

			"Guidez le rayon laser au récepteur le plus vite possible!",
			"Tous les cinq niv. vous recevrez un éclairage. Allumez après avoir posé les pièces pour voir si vous êtes passé!",
			"Le cristal ajoute des couleurs pour en créer de nouvelles. A vous d'expérimenter!",
			"Amenez le bloc orange à la sortie en moins de coups possibles!",
			"Certains niv. ont deux blocs, vert et jaune, avec leur propre sortie. " +
					"Ils doivent être à leur sortie pour finir le niveau.",

					"Jouer à Blockers", "Jouer à Clear Out", "Jouer à Light Up",

					"NIVEAU","得分","NOM",

					"奖励：", "La partie va être perdue. Continuez?", "Oui", "Non"}};
}
